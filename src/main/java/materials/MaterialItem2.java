/*
 * Public data holder for one material entry and its file and cover URLs.
 */
package materials;

public class MaterialItem2 {

    public long id;
    public String fileName;
    public String fileUrl;
    public String type;
    public String title;
    public String description;
    public String coverUrl;

}
