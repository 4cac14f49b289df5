/*
 * Holds a status code and, for each tb_id, whether its renew flag is set.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

public class CheckTbNewModel {
    public String statusCode;
    public List<TbListBean> tb_list;

    public static class TbListBean {
        public String tb_id;
        public boolean renew;
    }
}
