/*
 * Keeps one shared registry, created when the nested holder class is first used, with a mutable
 * list of package names that starts empty; callers reach it through getInstance and ask
 * hasPackages whether any name was added.
 */
package brinonor;

import java.util.ArrayList;

public final class PackageRegistry {

    public ArrayList<String> packages;

    public static final class SingletonHolder {

        public static PackageRegistry instance = new PackageRegistry();


        public static PackageRegistry get() {
            return instance;
        }

    }

    public static PackageRegistry getInstance() {

        return SingletonHolder.get();
    }


    private PackageRegistry() {
        packages = new ArrayList<String>();
    }


    public static String[] trustedPackages = {
            "com.vivo.pushservice",
            "com.vivo.pushdemo.test",
            "com.vivo.sdk.test"
    };


    /**
     * Returns false both when the list is null and when it has no entries.
     */
    public final boolean hasPackages() {
        return (packages != null) && (packages.size() != 0);
    }


}
