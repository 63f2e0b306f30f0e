/*
 * Links an API path to a retry source and its RetryOption. equals compares all three fields, but
 * the hash uses only retrySource, so entries that share a source share a hash.
 */
package app.retry

class RetryData(val api: String, val retrySource: String, val retryOption: RetryOption) {

  override fun hashCode(): Int {
    return retrySource.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return if (other is RetryData) {
      api == other.api && retrySource == other.retrySource && retryOption == other.retryOption
    } else {
      false
    }
  }

  override fun toString(): String {
    return "RetryData(api=$api, retrySource=$retrySource, retryOption=$retryOption)"
  }
}
