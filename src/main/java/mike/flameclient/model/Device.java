/*
 * Immutable record of three strings, a name, a page address and a photo address, fixed at
 * construction with getters only.
 */
package mike.flameclient.model;

public class Device {
    private String nameDevice;
    private String urlDevice;
    private String photoDevice;

    public Device(String nameDevice, String urlDevice, String photoDevice) {
        this.nameDevice = nameDevice;
        this.urlDevice = urlDevice;
        this.photoDevice = photoDevice;
    }

    public String getNameDevice() {
        return nameDevice;
    }

    public String getUrlDevice() {
        return urlDevice;
    }

    public String getPhotoDevice() {
        return photoDevice;
    }
}
