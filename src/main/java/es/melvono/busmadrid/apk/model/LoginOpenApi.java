/*
 * Holds a login result's code, description, user id and access token.
 */
package es.melvono.busmadrid.apk.model;

public class LoginOpenApi {
    public String code;
    public String description;
    public String idUser;
    public String accessToken;

    public LoginOpenApi() {}

}
