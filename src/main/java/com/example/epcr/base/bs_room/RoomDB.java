/*
 * Declares twelve abstract DAO getters on top of AppDatabase and leaves their implementations to a
 * concrete subclass.
 */
package com.example.epcr.base.bs_room;

import unnamed.AppDatabase;
import unnamed.CacheDao;
import unnamed.ConfigDao;
import unnamed.DispatchDao;
import unnamed.LogDao;
import unnamed.MessageDao;
import unnamed.OrderDao;
import unnamed.OrderInfoDao;
import unnamed.PatientDao;
import unnamed.SyncDao;
import unnamed.TaskDao;
import unnamed.UserDao;
import unnamed.VehicleDao;

public abstract class RoomDB extends AppDatabase {

    public abstract UserDao getUserDao();

    /**
     * Returns an OrderDao despite its name; go by the return type.
     */
    public abstract OrderDao getDrugDao();

    public abstract PatientDao getPatientDao();

    public abstract VehicleDao getVehicleDao();

    /**
     * Returns an OrderInfoDao, not the OrderDao returned by getDrugDao.
     */
    public abstract OrderInfoDao getOrderDao();

    public abstract TaskDao getTaskDao();


    public abstract ConfigDao getConfigDao();

    public abstract MessageDao getMessageDao();

    public abstract SyncDao getSyncDao();

    public abstract CacheDao getCacheDao();

    public abstract LogDao getLogDao();

    public abstract DispatchDao getDispatchDao();
}
