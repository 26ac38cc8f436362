/*
 * Holds a command's description text and a flag for whether the command carries a car id; the
 * constructor sets both through the public setters, and either can be changed later.
 */
package com.jalvavan.radshidavl.utils;

public class CommandDescription {

    String commandDescription;
    boolean haveCarId;

    public CommandDescription(String commandDescription, boolean haveCarId) {
        setCommandDescription(commandDescription);
        setHaveCarId(haveCarId);
    }

    public String getCommandDescription() {
        return commandDescription;
    }

    public boolean getHaveCarId() {
        return haveCarId;
    }

    public void setCommandDescription(String commandDescription) {
        this.commandDescription = commandDescription;
    }

    public void setHaveCarId(boolean haveCarId) {
        this.haveCarId = haveCarId;
    }
}
