package app.epg.guide;

import com.symerex.client.connect.core.epg.EpgBatchDao;
import com.symerex.client.connect.core.epg.GDChannelDataDao;
import com.symerex.client.connect.core.epg.GDProgramDataDao;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Builds one DAO per EPG entity from the shared configs and registers each under its model class.
 */
public class EpgDaoSession
        extends f0.c.b.c {
    public final EpgBatchDao epgBatchDao;
    public final f0.c.b.i.a epgBatchDaoConfig;
    public final GDChannelDataDao gdChannelDataDao;
    public final f0.c.b.i.a gdChannelDataDaoConfig;
    public final GDProgramDataDao gdProgramDataDao;
    public final f0.c.b.i.a gdProgramDataDaoConfig;

    public EpgDaoSession(f0.c.b.g.b paramb, IdentityScopeType paramIdentityScopeType,
                         Map<Class<? extends f0.c.b.a<?, ?>>, f0.c.b.i.a> paramMap) {
        super(paramb);
        // Each config is copied from the shared map and then given this session's identity scope,
        // so sessions do not share scope settings.
        this.epgBatchDaoConfig = new f0.c.b.i.a(paramMap.get(EpgBatchDao.class));
        this.epgBatchDaoConfig.b(paramIdentityScopeType);
        this.gdChannelDataDaoConfig = new f0.c.b.i.a(paramMap.get(GDChannelDataDao.class));
        this.gdChannelDataDaoConfig.b(paramIdentityScopeType);
        this.gdProgramDataDaoConfig = new f0.c.b.i.a(paramMap.get(GDProgramDataDao.class));
        this.gdProgramDataDaoConfig.b(paramIdentityScopeType);
        // The DAOs are built only after their configs are scoped, because each one takes its
        // config at construction.
        this.epgBatchDao = new EpgBatchDao(this.epgBatchDaoConfig, this);
        this.gdChannelDataDao = new GDChannelDataDao(this.gdChannelDataDaoConfig, this);
        this.gdProgramDataDao = new GDProgramDataDao(this.gdProgramDataDaoConfig, this);
        // These map each model class to its DAO, so lookups by entity type reach the right table.
        a.put(EpgBatchInfo.class, this.epgBatchDao);
        a.put(ChannelModel.class, this.gdChannelDataDao);
        a.put(ProgramModel.class, this.gdProgramDataDao);
    }


}
