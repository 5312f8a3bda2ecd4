/*
 * Local table behind the AMap search stand-ins (GeocodeSearch, PoiSearch): a few cities with their
 * administrative codes and business areas, and a few points of interest. No network.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInPlaces {

    /** A city of the table. */
    public static final class City {
        public final String province;
        public final String city;
        public final String district;
        public final String adCode;
        public final String cityCode;
        public final String businessArea;
        public final LatLonPoint center;

        City(String province, String city, String district, String adCode, String cityCode,
             String businessArea, double lat, double lng) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.adCode = adCode;
            this.cityCode = cityCode;
            this.businessArea = businessArea;
            this.center = new LatLonPoint(lat, lng);
        }
    }

    /** A point of interest of the table. */
    public static final class Poi {
        public final String id;
        public final String name;
        public final String type;
        public final String address;
        public final LatLonPoint point;

        Poi(String id, String name, String type, String address, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.address = address;
            this.point = new LatLonPoint(lat, lng);
        }
    }

    /** Points farther than this from every city get an empty address. */
    public static final double MAX_CITY_DISTANCE_METERS = 150000;

    public static final List<City> CITIES;
    public static final List<Poi> POIS;

    static {
        List<City> cities = new ArrayList<>();
        cities.add(new City("北京市", "北京市", "朝阳区", "110105", "010", "三里屯", 39.9219, 116.4436));
        cities.add(new City("上海市", "上海市", "黄浦区", "310101", "021", "人民广场", 31.2304, 121.4737));
        cities.add(new City("天津市", "天津市", "和平区", "120101", "022", "滨江道", 39.1172, 117.1957));
        cities.add(new City("重庆市", "重庆市", "渝中区", "500103", "023", "解放碑", 29.5570, 106.5770));
        cities.add(new City("广东省", "广州市", "天河区", "440106", "020", "天河城", 23.1291, 113.2644));
        cities.add(new City("广东省", "深圳市", "福田区", "440304", "0755", "华强北", 22.5431, 114.0579));
        cities.add(new City("浙江省", "杭州市", "上城区", "330102", "0571", "湖滨", 30.2741, 120.1551));
        cities.add(new City("江苏省", "南京市", "玄武区", "320102", "025", "新街口", 32.0603, 118.7969));
        cities.add(new City("四川省", "成都市", "锦江区", "510104", "028", "春熙路", 30.5728, 104.0668));
        cities.add(new City("湖北省", "武汉市", "江汉区", "420103", "027", "江汉路", 30.5928, 114.3055));
        cities.add(new City("陕西省", "西安市", "碑林区", "610103", "029", "钟楼", 34.3416, 108.9398));
        CITIES = Collections.unmodifiableList(cities);

        List<Poi> pois = new ArrayList<>();
        pois.add(new Poi("B000A0001", "天安门", "风景名胜", "北京市东城区长安街", 39.9087, 116.3975));
        pois.add(new Poi("B000A0002", "三里屯太古里", "购物服务;商场", "北京市朝阳区三里屯路19号", 39.9350, 116.4540));
        pois.add(new Poi("B000A0003", "故宫博物院", "科教文化服务;博物馆", "北京市东城区景山前街4号", 39.9163, 116.3972));
        pois.add(new Poi("B000A0004", "北京南站", "交通设施服务;火车站", "北京市丰台区永外大街车站路12号", 39.8652, 116.3786));
        pois.add(new Poi("B001B0001", "外滩", "风景名胜", "上海市黄浦区中山东一路", 31.2400, 121.4900));
        pois.add(new Poi("B001B0002", "人民广场", "风景名胜;公园广场", "上海市黄浦区人民大道", 31.2317, 121.4726));
        pois.add(new Poi("B001B0003", "东方明珠", "风景名胜", "上海市浦东新区世纪大道1号", 31.2397, 121.4998));
        pois.add(new Poi("B002C0001", "广州塔", "风景名胜", "广州市海珠区阅江西路222号", 23.1065, 113.3245));
        pois.add(new Poi("B002C0002", "天河城", "购物服务;商场", "广州市天河区天河路208号", 23.1323, 113.3245));
        pois.add(new Poi("B003D0001", "深圳湾公园", "风景名胜;公园广场", "深圳市南山区滨海大道", 22.5093, 113.9520));
        pois.add(new Poi("B003D0002", "华强北商业街", "购物服务", "深圳市福田区华强北路", 22.5460, 114.0850));
        pois.add(new Poi("B004E0001", "西湖", "风景名胜", "杭州市西湖区龙井路1号", 30.2420, 120.1420));
        pois.add(new Poi("B005F0001", "新街口", "购物服务;商圈", "南京市秦淮区中山南路", 32.0417, 118.7841));
        pois.add(new Poi("B006G0001", "春熙路", "购物服务;步行街", "成都市锦江区春熙路", 30.6574, 104.0800));
        pois.add(new Poi("B007H0001", "黄鹤楼", "风景名胜", "武汉市武昌区蛇山西山坡特1号", 30.5447, 114.3020));
        pois.add(new Poi("B008I0001", "大雁塔", "风景名胜", "西安市雁塔区雁塔路", 34.2192, 108.9640));
        pois.add(new Poi("B009J0001", "解放碑", "风景名胜", "重庆市渝中区民权路", 29.5575, 106.5771));
        pois.add(new Poi("B010K0001", "天津之眼", "风景名胜", "天津市红桥区三岔河口", 39.1533, 117.1806));
        POIS = Collections.unmodifiableList(pois);
    }

    private StandInPlaces() {
    }

    /** The city nearest to the point, or null when none is within MAX_CITY_DISTANCE_METERS. */
    public static City nearestCity(LatLonPoint point) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City city : CITIES) {
            double d = distanceMeters(point, city.center);
            if (d < bestDistance) {
                bestDistance = d;
                best = city;
            }
        }
        return bestDistance <= MAX_CITY_DISTANCE_METERS ? best : null;
    }

    /** Great-circle distance in metres. */
    public static double distanceMeters(LatLonPoint a, LatLonPoint b) {
        double r = 6371000;
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
