package network

/** A response of the site's API. */
class NetworkResult
