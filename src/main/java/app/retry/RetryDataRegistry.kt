/*
 * Builds a fixed table of retry settings when constructed, grouped by retry source. After init it
 * holds 21 entries: authentication 10, launch_sequence 7, epg_data 2, and account and polling 1
 * each. Authentication entries allow 2 retries with a toast and only when logged in, except
 * verify.json, which allows 1 retry with no toast.
 */
package app.retry

class RetryDataRegistry {

  val retryDataBySource = HashMap<String, ArrayList<RetryData>>()

  init {
    register(RetryData("usage_summary.json", "launch_sequence", RetryOption(1, true)))
    register(RetryData("url_template.json", "launch_sequence", RetryOption(1, true)))
    register(RetryData("client_config.json", "launch_sequence", RetryOption(1, true)))
    register(RetryData("subscription.json", "launch_sequence", RetryOption(1, true)))
    register(RetryData("free.json", "launch_sequence", RetryOption(1, true)))
    register(RetryData("offers.json", "launch_sequence", RetryOption(1, true)))

    // The only account entry, and one of the few outside authentication that allows 2 retries.
    register(RetryData("dma.json", "account", RetryOption(2, true)))

    register(RetryData("details.json", "epg_data", RetryOption(1, true)))
    // Same source as details.json but with no toast.
    register(RetryData("outofhome-marketing-tiles.json", "epg_data", RetryOption(1, false)))

    register(RetryData("tokens.json", "authentication", RetryOption(2, true, true)))
    register(RetryData("renew.json", "authentication", RetryOption(2, true, true)))
    register(RetryData("validate.json", "authentication", RetryOption(2, true, true)))
    register(RetryData("tokeninfo/user",
                       "authentication",
                       RetryOption(2, true, true)))

    register(RetryData("token", "authentication", RetryOption(2, true, true)))
    register(RetryData("/api/mobi_id", "authentication", RetryOption(2, true, true)))
    register(RetryData("auth", "authentication", RetryOption(2, true, true)))
    register(RetryData("billingId", "authentication", RetryOption(2, true, true)))
    register(RetryData("access_token", "authentication", RetryOption(2, true, true)))

    // devices.json is listed under two sources; the polling entry shows no toast.
    register(RetryData("devices.json", "launch_sequence", RetryOption(1, true, true)))
    register(RetryData("devices.json", "polling", RetryOption(1, false, true)))

    register(RetryData("verify.json", "authentication", RetryOption(1, false, true)))
  }

  /**
   * Appends to the list for the source and creates it on first use. Duplicates are not checked, so
   * registering the same data twice stores it twice.
   */
  fun register(retryData: RetryData) {
    val list = retryDataBySource[retryData.retrySource]
    if (list == null) {
      retryDataBySource[retryData.retrySource] = arrayListOf(retryData)
    } else {
      list.add(retryData)
    }
  }
}
