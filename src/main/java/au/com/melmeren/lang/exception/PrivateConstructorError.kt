package au.com.melmeren.lang.exception

/** Thrown where code must not be reached, such as a constructor of a class that has no instances. */
class PrivateConstructorError : Error("Not supported")
