/*
 * Describes the widget table: getInstance builds one shared schema on first use that registers
 * thirteen columns, and WidgetRecord uses the same column-name constants as keys for its values.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.TableSchema;

public class WidgetTable extends TableSchema {

	/**
	 * Null until the first getInstance call; after that it holds the single WidgetTable used by
	 * every WidgetRecord.
	 */
	protected static WidgetTable instance = null;
	/**
	 * Holds the same literal as the tableName assigned in the constructor, but as a separate
	 * field.
	 */
	public static String tableName5 = "widget";

	/**
	 * These strings are the SQL column names and the GetData and SetData keys at once.
	 */
	public static String idColumn = "id";
    public static String widgetKeyColumn = "widget_key";
    public static String widgetNameColumn = "widget_name";
    public static String jidColumn = "jid";
    public static String iconUrlColumn = "icon_url";
    public static String nameColorColumn = "name_color";
    public static String styleColumn = "style";
    public static String labelColumn = "label";
    public static String sortIdColumn = "sort_id";
    public static String companyDataColumn = "company_data";
    public static String summaryColumn = "summary";
    public static String viewTypeColumn = "view_type";
    public static String modelDataColumn = "model_data";

    /**
     * Sets the inherited tableName after super, so the schema reports widget as its table.
     */
    public WidgetTable() {
		super();
		tableName = "widget";
	}

	/**
	 * The first call builds and fills the schema; later calls return the cached instance without
	 * registering the columns again.
	 */
	public static WidgetTable getInstance() {
		if (instance == null) initialize();
		return instance;
	}

	/**
	 * The instance is assigned before the putColumn calls, since each registration is made on it.
	 */
	private static void initialize() {

		instance = new WidgetTable();

		// id is the only column given true; it is typed Integer, matching WidgetRecord's Integer
		// id accessors.
		instance.putColumn(WidgetTable.idColumn , new com.mb.cl.database.Column(WidgetTable.idColumn  , "Id" , true , "Integer" ));
		instance.putColumn(WidgetTable.widgetKeyColumn , new com.mb.cl.database.Column(WidgetTable.widgetKeyColumn  , "WidgetKey" , false , "String" ));
		instance.putColumn(WidgetTable.widgetNameColumn , new com.mb.cl.database.Column(WidgetTable.widgetNameColumn  , "WidgetName" , false , "String" ));
		instance.putColumn(WidgetTable.jidColumn , new com.mb.cl.database.Column(WidgetTable.jidColumn  , "Jid" , false , "String" ));
		instance.putColumn(WidgetTable.iconUrlColumn , new com.mb.cl.database.Column(WidgetTable.iconUrlColumn  , "IconUrl" , false , "String" ));
		instance.putColumn(WidgetTable.nameColorColumn , new com.mb.cl.database.Column(WidgetTable.nameColorColumn  , "NameColor" , false , "String" ));
		instance.putColumn(WidgetTable.styleColumn , new com.mb.cl.database.Column(WidgetTable.styleColumn  , "Style" , false , "Integer" ));
        instance.putColumn(WidgetTable.labelColumn , new com.mb.cl.database.Column(WidgetTable.labelColumn  , "Label" , false , "String" ));
		instance.putColumn(WidgetTable.sortIdColumn , new com.mb.cl.database.Column(WidgetTable.sortIdColumn  , "SortId" , false , "Integer" ));
        // company_data is a plain String; WidgetRecord returns it unchanged from getCompanyData,
        // getExtraJson and getExtra.
        instance.putColumn(WidgetTable.companyDataColumn , new com.mb.cl.database.Column(WidgetTable.companyDataColumn  , "CompanyData" , false , "String" ));
		instance.putColumn(WidgetTable.summaryColumn , new com.mb.cl.database.Column(WidgetTable.summaryColumn  , "Summary" , false , "String" ));
		instance.putColumn(WidgetTable.viewTypeColumn , new com.mb.cl.database.Column(WidgetTable.viewTypeColumn  , "ViewType" , false , "Integer" ));
        instance.putColumn(WidgetTable.modelDataColumn , new com.mb.cl.database.Column(WidgetTable.modelDataColumn  , "ModelData" , false , "String" ));

    }
}
