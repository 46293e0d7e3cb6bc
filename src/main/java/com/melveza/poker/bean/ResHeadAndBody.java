package com.melveza.poker.bean;

/**
 * One reply of the server as HttpManger hands it on: status and msg as sent, and results
 * either as the raw JSON text or as the bean it was parsed into.
 */
public class ResHeadAndBody {
    private String status;
    private String msg;
    private Object results;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getResults() {
        return results;
    }

    public void setResults(Object results) {
        this.results = results;
    }
}
