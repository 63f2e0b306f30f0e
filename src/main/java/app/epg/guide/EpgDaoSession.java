/*
 * greenDAO session for the EPG database. For each of the three tables it copies the master's
 * DaoConfig, gives the copy the requested identity scope, builds the DAO on it and registers the
 * DAO under its entity class. The configs are scoped before the DAOs are created because each DAO
 * takes its identity scope from its config. Registration lets the session's generic entity methods
 * find the DAO for EpgBatchInfo, ChannelModel or ProgramModel.
 */
package app.epg.guide;

import com.symerex.client.connect.core.epg.EpgBatchDao;
import com.symerex.client.connect.core.epg.GDChannelDataDao;
import com.symerex.client.connect.core.epg.GDProgramDataDao;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class EpgDaoSession
        extends org.greenrobot.greendao.AbstractDaoSession {
    public final EpgBatchDao epgBatchDao;
    public final org.greenrobot.greendao.internal.DaoConfig epgBatchDaoConfig;
    public final GDChannelDataDao gdChannelDataDao;
    public final org.greenrobot.greendao.internal.DaoConfig gdChannelDataDaoConfig;
    public final GDProgramDataDao gdProgramDataDao;
    public final org.greenrobot.greendao.internal.DaoConfig gdProgramDataDaoConfig;

    public EpgDaoSession(org.greenrobot.greendao.database.Database paramb, IdentityScopeType paramIdentityScopeType,
                         Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> paramMap) {
        super(paramb);
        // Copying the shared config gives this session its own identity scope instead of sharing
        // cached entities with other sessions.
        this.epgBatchDaoConfig = new org.greenrobot.greendao.internal.DaoConfig(paramMap.get(EpgBatchDao.class));
        this.epgBatchDaoConfig.initIdentityScope(paramIdentityScopeType);
        this.gdChannelDataDaoConfig = new org.greenrobot.greendao.internal.DaoConfig(paramMap.get(GDChannelDataDao.class));
        this.gdChannelDataDaoConfig.initIdentityScope(paramIdentityScopeType);
        this.gdProgramDataDaoConfig = new org.greenrobot.greendao.internal.DaoConfig(paramMap.get(GDProgramDataDao.class));
        this.gdProgramDataDaoConfig.initIdentityScope(paramIdentityScopeType);
        this.epgBatchDao = new EpgBatchDao(this.epgBatchDaoConfig, this);
        this.gdChannelDataDao = new GDChannelDataDao(this.gdChannelDataDaoConfig, this);
        this.gdProgramDataDao = new GDProgramDataDao(this.gdProgramDataDaoConfig, this);
        registerDao((Class) EpgBatchInfo.class, this.epgBatchDao);
        registerDao((Class) ChannelModel.class, this.gdChannelDataDao);
        registerDao((Class) ProgramModel.class, this.gdProgramDataDao);
    }


}
