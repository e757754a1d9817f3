/*
 * Keeps one shared working record of a client's planning inputs for the whole process, reached
 * through a lazily created singleton. getClientRecordUtil is the usual way in: it creates the
 * singleton on first use and hands back its current record. resetData writes a fixed set of
 * defaults into that record. clearClientRecordInstance drops the singleton, so the next access
 * builds a new one with a fresh record.
 */
package com.quarovan.chrpandroid.bean;

import com.quarovan.chrpandroid.ClientRecordUtil;

public class Client{


    /* Save the current record to local memory */
    public ClientRecordUtil current_record;


    /**
     * Null until the first access, and null again after clearClientRecordInstance; current_record
     * is public and mutable, so every holder of the instance reads and writes the same record
     * object.
     */
    private static Client clientRecordInstance;

    private Client(){
        current_record = new ClientRecordUtil();
        /* Initialize current record to a default status */
        current_record.setName("");
    }


    /**
     * The outer test skips the lock once the instance exists. The inner test runs under the class
     * lock and stops two threads that both saw null from each creating a Client.
     */
    public static Client getClientRecordInstance(){
        if(clientRecordInstance == null ){
            synchronized (Client.class){
                if(clientRecordInstance == null){
                    clientRecordInstance = new Client();
                }
            }
        }
        return clientRecordInstance;
    }

    public static ClientRecordUtil getClientRecordUtil(){
        return getClientRecordInstance().current_record;
    }


    /**
     * Only drops the reference: a ClientRecordUtil obtained earlier still works but is no longer
     * the one that later calls return.
     */
    public static void clearClientRecordInstance() {

        if (clientRecordInstance != null){
            clientRecordInstance = null;
        }
    }


    /**
     * Each line fetches the record again through getClientRecordUtil, which creates the singleton
     * if needed. Sex becomes false, birth year 1977, retirement age 50 and life expectancy 89, and
     * all thirty fund, social, asset and family amounts become 0.
     */
    public static void resetData(){
        getClientRecordUtil().setName("");
        getClientRecordUtil().setMale(false);
        getClientRecordUtil().setBirthYear(1977.0);
        getClientRecordUtil().setRetAge(50.0);
        getClientRecordUtil().setLifeExp(89.0);

        getClientRecordUtil().setPrepFund1(0.0);
        getClientRecordUtil().setPrepFund2(0.0);
        getClientRecordUtil().setPrepFund3(0.0);
        getClientRecordUtil().setPrepFund4(0.0);
        getClientRecordUtil().setPrepFund5(0.0);

        getClientRecordUtil().setSocial1(0.0);
        getClientRecordUtil().setSocial2(0.0);
        getClientRecordUtil().setSocial3(0.0);

        getClientRecordUtil().setAsset1(0.0);
        getClientRecordUtil().setAsset2(0.0);
        getClientRecordUtil().setAsset3(0.0);
        getClientRecordUtil().setAsset4(0.0);
        getClientRecordUtil().setAsset5(0.0);
        getClientRecordUtil().setAsset6(0.0);
        getClientRecordUtil().setAsset7(0.0);

        getClientRecordUtil().setFamilyCF1(0.0);
        getClientRecordUtil().setFamilyCF2(0.0);
        getClientRecordUtil().setFamilyCF3(0.0);
        getClientRecordUtil().setFamilyCF4(0.0);
        getClientRecordUtil().setFamilyCF5(0.0);
        getClientRecordUtil().setFamilyCF6(0.0);
        getClientRecordUtil().setFamilyCF7(0.0);
        getClientRecordUtil().setFamilyCF8(0.0);

        getClientRecordUtil().setFamilyAsset1(0.0);
        getClientRecordUtil().setFamilyAsset2(0.0);
        getClientRecordUtil().setFamilyAsset3(0.0);
        getClientRecordUtil().setFamilyAsset4(0.0);
        getClientRecordUtil().setFamilyAsset5(0.0);
        getClientRecordUtil().setFamilyAsset6(0.0);
        getClientRecordUtil().setFamilyAsset7(0.0);
    }

}
