/* Stand-in for the engine's native libraries libapollo and libMsdkAdapter: empty, so that
   HexActivity's System.loadLibrary finds them. */
