/*
 * Maps a delete reply shaped as result: {code, msg, data}; in the sample, code is the string "1"
 * and data is 0.
 */
package com.seldenex.starflicker.bean;

public class DeleteVideoBean {

    /**
     * result : {"code":"1","msg":"SUCCESS","data":0}
     */

    public ResultBean result;

    public static class ResultBean {
        /**
         * code : 1
         * msg : SUCCESS
         * data : 0
         */

        public String code;
        public String msg;
        public int data;
    }
}
