package app.model;

/**
 * A device authorized on the customer's account, as the authorized-devices list sends it: the
 * entry id (sent back as "idDevice" to deauthorize it), the install's device id, the model name,
 * the authorization date ("yyyy-MM-dd'T'HH:mm:ss") and its status ("active" for live ones).
 */
public class AuthorizedDevice {

    public String id;

    public String deviceId;

    public String model;

    public String createdDate;

    public String status;
}
