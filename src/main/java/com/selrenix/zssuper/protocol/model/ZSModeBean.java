/*
 * Holds five strings under the same keys as the JSON built by ZSModel (init, login, pay, submit,
 * application), where each value there is a fully qualified class name.
 */
package com.selrenix.zssuper.protocol.model;

public class ZSModeBean {

    private String init;
    private String login;

    private String pay;
    private String submit;
    private String application;

    public String getInit() {
        return init;
    }

    public void setInit(String init) {
        this.init = init;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    /**
     * Declaring this constructor removes the implicit no-argument one, so each instance is created
     * with all five values at once, and any of them may be null since none is checked.
     */
    public ZSModeBean(String init, String login, String pay, String submit, String application) {

        this.init = init;
        this.login = login;
        this.pay = pay;
        this.submit = submit;
        this.application = application;
    }
}
