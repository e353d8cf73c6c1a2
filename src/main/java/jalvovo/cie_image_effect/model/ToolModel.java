package jalvovo.cie_image_effect.model;

/**
 * A row of the tool list: icon and name.
 */
public class ToolModel {

    private int resImageTool;
    private String nameTool;

    public ToolModel(int resImageTool, String nameTool) {
        this.resImageTool = resImageTool;
        this.nameTool = nameTool;
    }

    public int getResImageTool() {
        return resImageTool;
    }

    public String getNameTool() {
        return nameTool;
    }
}
