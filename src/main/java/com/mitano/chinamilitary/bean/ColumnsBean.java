package com.mitano.chinamilitary.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 目录: a row of the issue database's columns table, read beside PagesBean.
 */
@Table(name = "columns")
public class ColumnsBean implements Serializable {

    @Column(isId = true, name = "columnId")
    private int columnId;//目录标识

    @Column(name = "columnName")
    private String columnName;//目录名称
}
