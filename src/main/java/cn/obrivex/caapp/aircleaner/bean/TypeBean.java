package cn.obrivex.caapp.aircleaner.bean;

/**
 * 设置列表的一行：名称（type）和显示的内容（info）
 */
public class TypeBean {

    private String type;
    private String info;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
