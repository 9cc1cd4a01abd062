/*
 * Generic so that one class serves every call: T is the type of results for that call, and the
 * setters let a converter fill the fields from the reply.
 */
package cn.obrivex.caapp.cmn.communication.bean;

/**
 * The cloud's answer as the Retrofit calls read it: {"id":..,"results":..} on success, or
 * {"id":..,"error":{"code":N}} on failure.
 */
public class BaseResultBean<T> {

    private int id;
    private T results;
    /**
     * Stays null unless the reply carries an error member.
     */
    private ErrorBean error;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    /**
     * message may be absent, as in the failure shape that carries only a code, and then it stays
     * null.
     */
    public static class ErrorBean {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
