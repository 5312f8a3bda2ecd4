package com.lanredor.academy.onetake.bean.map.accuweather;

public class SupplementalAdminAreasBean {
}
