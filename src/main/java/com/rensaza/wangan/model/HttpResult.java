package com.rensaza.wangan.model;

/**
 * Paged list reply: data plus the current page and the page count. Parsed with a TypeReference
 * so that T keeps its element type.
 */
public class HttpResult<T> {
    private T data;
    private int page;
    private int pageCount;

    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getPageCount() { return pageCount; }
    public void setPageCount(int pageCount) { this.pageCount = pageCount; }
}
