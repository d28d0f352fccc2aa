/*
 * Holds a username and password as two public string fields.
 */
package com.teltalor.teltalor;

public class AuthenticationHeader{

    public String Username;
    public String Password;
}
