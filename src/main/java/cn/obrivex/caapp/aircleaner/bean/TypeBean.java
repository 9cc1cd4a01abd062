package cn.obrivex.caapp.aircleaner.bean;

/**
 * 设置列表的一行：名称（type）和显示的内容（info），与dcerv的相同
 */
public class TypeBean extends cn.obrivex.caapp.dcerv.bean.TypeBean {
}
