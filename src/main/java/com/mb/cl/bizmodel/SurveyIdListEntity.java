/*
 * Groups four survey lists: full records in data_list and top_survey, SurveyIdEntity items in
 * id_list and Integer values in deleted. Each field is null until its setter runs, and getters
 * hand back the stored list itself, so changes made through a getter affect this object.
 */
package com.mb.cl.bizmodel;

import java.util.ArrayList;

public class SurveyIdListEntity {

    private ArrayList<SurveyEntity> data_list;

    private ArrayList<Integer> deleted;

    private ArrayList<SurveyIdEntity> id_list;

    private ArrayList<SurveyEntity> top_survey;

    public ArrayList<SurveyEntity> getData_list() {
        return data_list;
    }

    public ArrayList<Integer> getDeleted() {
        return deleted;
    }

    public ArrayList<SurveyIdEntity> getId_list() {
        return id_list;
    }

    public ArrayList<SurveyEntity> getTop_survey() {
        return top_survey;
    }

    public void setData_list(ArrayList<SurveyEntity> data_list) {
        this.data_list = data_list;
    }

    public void setDeleted(ArrayList<Integer> deleted) {
        this.deleted = deleted;
    }

    public void setId_list(ArrayList<SurveyIdEntity> id_list) {
        this.id_list = id_list;
    }

    public void setTop_survey(ArrayList<SurveyEntity> top_survey) {
        this.top_survey = top_survey;
    }

}
