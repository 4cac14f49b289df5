package cn.alnora.repository.di.module;

import android.content.Context;

/**
 * 数据库配置
 */
public class DatabaseModule {

    public interface RoomConfiguration<DB> {
        void configRoom(Context context, DB builder);
    }
}
