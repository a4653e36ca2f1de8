/*
 * City tree node with a public id, name, parent link and child list citys, all unset by default.
 */
package com.mb.cl.bizmodel;

import java.util.List;

public class CityEntity {
    public int id;
    public String name;
    public CityEntity parent;
    public List<CityEntity> citys;
}
