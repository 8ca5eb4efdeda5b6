package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of one province of the violation city list (ChooseCityAct): its name and its cities.
 */
public class AllCityInfo {
    public String id;
    public String cityname;
    public String upid;
    public ArrayList<CityInfo> level2 = new ArrayList<>();
}
