/*
 * Maps audio track metadata onto the downaudio table through xUtils annotations, with one public
 * field per column. The fields cover titles and their variants, performer, tempo, purchase state
 * and price, full and trial audio URLs, and album details. The class has no methods: a caller
 * fills the fields, and the library reads and writes them.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

@Table(name = "downaudio")
public class AudioTrackTable {

    @Id
    @NoAutoIncrement
    @Unique
    public int id;

    @Column
    public int creation_date;

    @Column
    public  String title;
    @Column
    public  String title_s;
    @Column
    public String performer;

    @Column
    public int bpm;

    @Column
    public String poi;

    @Column
    public boolean purchased;

    //整首时长
    @Column
    public String duration;

    @Column
    public int full_size;

    //全长歌曲URL
    @Column
    public String full_url;

    //试听歌曲URL
    @Column
    public String trial_url;

    @Column
    public String album_cover;


    @Column
    public String album_cover_ave;


    @Column
    public String album_bg_ave;

    @Column
    public String default_slice_point;

    @Column
    public int album_id;

    @Column
    public  String album_title;
    @Column
    public  String album_title_s;
    @Column
    public String performer_en;
    @Column
    public  String title_en;

    @Column
    public String title_s_en;

    @Column
    public int price;

    @Column
    public int album_t_count;

}
