/*
 * Wraps one PRespVUTLBean, exposed both as a public field and through a getter/setter pair.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class MyRecordResp implements Serializable {

    /**
     * The fixed serialVersionUID lets previously serialized instances still load after a recompile
     * that keeps the fields compatible.
     */
    private static final long serialVersionUID = -8875813542142705254L;

    public PRespVUTLBean PRespVUTL;

    public PRespVUTLBean getPRespVUTL() {
        return PRespVUTL;
    }

    public void setPRespVUTL(PRespVUTLBean PRespVUTL) {
        this.PRespVUTL = PRespVUTL;
    }

}
