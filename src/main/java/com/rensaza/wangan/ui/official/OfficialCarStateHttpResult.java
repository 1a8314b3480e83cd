package com.rensaza.wangan.ui.official;

import java.util.List;

/**
 * Paged reply of the official cars' current state: where each car is, its state and key state.
 */
public class OfficialCarStateHttpResult {
    public int page;
    public int pageCount;
    public List<DataBean> data;

    public static class DataBean {
        public String address;
        public String plateNumber;
        public String state;
        public String keyState;
    }
}
