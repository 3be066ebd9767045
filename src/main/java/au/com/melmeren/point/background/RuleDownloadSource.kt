package au.com.melmeren.point.background

/** Why rules are downloaded: the held rules expired (RDI), or none cover where the device is (PAGING). */
enum class RuleDownloadSource { RDI, PAGING }
