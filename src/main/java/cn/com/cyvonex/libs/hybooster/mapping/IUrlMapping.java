package cn.com.cyvonex.libs.hybooster.mapping;

/**
 * Routing table query interface
 */
public interface IUrlMapping {

    /**
     * Parse the routing table
     *
     * @param moduleName    module name
     * @param version       module version
     * @param rootDirectory template root directory
     * @return RouterTable
     */
    public RouterTable parse(String moduleName, String version, String rootDirectory);
}
