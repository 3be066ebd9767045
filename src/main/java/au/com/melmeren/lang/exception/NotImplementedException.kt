package au.com.melmeren.lang.exception

/** Thrown by operations that have no implementation. */
class NotImplementedException : RuntimeException("Not implemented")
