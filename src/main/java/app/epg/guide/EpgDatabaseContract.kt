package app.epg.guide

/**
 * Contract for the EPG database.
 */
interface EpgDatabaseContract {

    /**
     * Listener interface definition for this db.
     */
    interface Listener
}
