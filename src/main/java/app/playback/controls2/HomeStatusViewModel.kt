/*
 * Holds two LiveData values for the UI. One is the in-home status from the profile manager's
 * publisher. The other is the EPG DMA switch, which is read again from EpgDmaManager each time the
 * IP location status changes. Both subscriptions are made once, when the view model is built, and
 * deliver on the Android main thread, which LiveData's setValue requires.
 */
package app.playback.controls2

import app.di.AppComponent2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.AppComponent2.ApiComponent
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.epg.EpgDmaManager
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class HomeStatusViewModel : ViewModel() {
    val inHomeStatus = MutableLiveData<Boolean?>()
    val epgDmaSwitch = MutableLiveData<EpgDmaManager.EpgDmaSwitch?>()
    private var inHomeSubscription: Subscription? = null
    private var ipLocationSubscription: Subscription? = null

    init {
        val profileManager = (AppManager.dependencies as AppComponent2.ApiComponent).getProfileManager()
        val ipLocationManager = (AppManager.dependencies as AppComponent2.ApiComponent).getIpLocationManager()
        val epgDmaManager = (AppManager.dependencies as AppComponent2.ApiComponent).getEpgDmaManager()
        inHomeSubscription = profileManager.inHomeStatusChangedPublisher
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InHomeStatusListener<Boolean>(this))
        ipLocationSubscription = ipLocationManager.statusChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocationStatusListener<String>(this, epgDmaManager))
    }

    /**
     * Unsubscribes both streams when the view model is cleared, so their listeners stop getting
     * emissions; the fields are then set to null to drop the references.
     */
    override fun onCleared() {
        inHomeSubscription?.unsubscribe()
        inHomeSubscription = null
        ipLocationSubscription?.unsubscribe()
        ipLocationSubscription = null
    }
}
