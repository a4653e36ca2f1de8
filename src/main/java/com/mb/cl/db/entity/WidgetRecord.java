/*
 * Row object for the widget table that doubles as a chat contact. Accessors read and write widget
 * columns through GetData and SetData on the WidgetTable singleton. The ChatContact methods and a
 * few alias getters expose those same columns under contact-style names.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.push2.ContactType;

public class WidgetRecord extends BaseModel implements ChatContact {
    /**
     * Binding the WidgetTable singleton lets every accessor resolve its column-name keys.
     */
    public WidgetRecord() {
        _tableSchema = WidgetTable.getInstance();
    }

    public Integer getId() {
        return (Integer) GetData(WidgetTable.idColumn);
    }

    public void setId(Integer id) {
        this.SetData(WidgetTable.idColumn, id);
    }

    public void setWidgetKey(String widgetKey) {
        this.SetData(WidgetTable.widgetKeyColumn, widgetKey);
    }

    public String getWidgetKey() {
        return (String) GetData(WidgetTable.widgetKeyColumn);
    }

    public void setStyle(Integer style) {
        this.SetData(WidgetTable.styleColumn, style);
    }

    public void setWidgetName(String widgetName) {
        this.SetData(WidgetTable.widgetNameColumn, widgetName);
    }

    public String getWidgetName() {
        return (String) GetData(WidgetTable.widgetNameColumn);
    }

    public void setSortId(Integer sortId) {
        this.SetData(WidgetTable.sortIdColumn, sortId);
    }

    public void setJid(String jid) {
        this.SetData(WidgetTable.jidColumn, jid);
    }

    public String getIconUrl() {
        return (String) GetData(WidgetTable.iconUrlColumn);
    }

    public void setViewType(Integer viewType) {
        this.SetData(WidgetTable.viewTypeColumn, viewType);
    }

    public void setIconUrl(String iconUrl) {
        this.SetData(WidgetTable.iconUrlColumn, iconUrl);
    }

    public String getNameColor() {
        return (String) GetData(WidgetTable.nameColorColumn);
    }

    public void setNameColor(String nameColor) {
        this.SetData(WidgetTable.nameColorColumn, nameColor);
    }

    public Integer getStyle() {
        return (Integer) GetData(WidgetTable.styleColumn);
    }

    public void setLabel(String label) {
        this.SetData(WidgetTable.labelColumn, label);
    }

    public String getCompanyData() {
        return (String) GetData(WidgetTable.companyDataColumn);
    }

    public void setCompanyData(String companyData) {
        this.SetData(WidgetTable.companyDataColumn, companyData);
    }

    public String getSummary() {
        return (String) GetData(WidgetTable.summaryColumn);
    }

    public void setSummary(String summary) {
        this.SetData(WidgetTable.summaryColumn, summary);
    }

    public void setModelData(String modelData) {
        this.SetData(WidgetTable.modelDataColumn, modelData);
    }

    /**
     * In these alias getters, type, display name and extra JSON are the widget key, widget name
     * and company data columns under other names, so each pair always returns the same value.
     */
    public String getType() {
        return getWidgetKey();
    }

    public String getDisplayName() {
        return getWidgetName();
    }

    public String getExtraJson() {
        return getCompanyData();
    }

    /**
     * The contact avatar is the icon URL column.
     */
    @Override
    public String getAvatar() {
        return getIconUrl();
    }

    /**
     * Returns the same company data as getExtraJson, whereas a user contact returns an empty
     * string.
     */
    @Override
    public String getExtra() {
        return getCompanyData();
    }

    /**
     * Unlike UserRecord, which derives its id from a number, a widget's contact id is the stored
     * jid column itself, cast to String.
     */
    @Override
    public String getJid() {
        return (String) GetData(WidgetTable.jidColumn);
    }

    /**
     * Tags these contacts as widgets so callers can tell them apart from the current user.
     */
    @Override
    public ContactType getMessageSource() {
        return ContactType.WIDGET;
    }

    @Override
    public String getName() {
        return getWidgetName();
    }
}
