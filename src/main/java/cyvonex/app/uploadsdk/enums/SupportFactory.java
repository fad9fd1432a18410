/*
 * Maps each store to the lowercase name getFactory returns; constants and strings are fixed at
 * construction.
 */
package cyvonex.app.uploadsdk.enums;

/** The upload stores the app can use, by the name the token request sends. */
public enum SupportFactory {
    OSS("oss"),
    KODO("kodo");

    private final String factory;

    SupportFactory(String factory) {
        this.factory = factory;
    }

    public String getFactory() {
        return factory;
    }
}
