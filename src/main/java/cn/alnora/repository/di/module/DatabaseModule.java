/*
 * Declares only an empty nested interface, so neither the class nor the interface holds members.
 */
package cn.alnora.repository.di.module;

/**
 * 数据库配置
 */
public class DatabaseModule {

    public interface RoomConfiguration {
    }
}
