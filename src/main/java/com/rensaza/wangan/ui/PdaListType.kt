/*
 * Captures Any as the fastjson target type, so parsing stays untyped.
 */
package com.rensaza.wangan.ui

import com.alibaba.fastjson.TypeReference

class PdaListType : TypeReference<Any>()
