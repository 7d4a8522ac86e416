package com.jalteto.pojo;

/**
 * One product row of the sales list: name (shop), size (terminal), count (integral) and id (vipId).
 */
public class InvenTory extends ExchangeRecordDetail {
}
