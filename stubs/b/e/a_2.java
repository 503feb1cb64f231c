package b.e;

/** Stand-in for androidx's ArrayMap under its shortened name: hands on to androidx.collection. */
public class a_2<K, V> extends androidx.collection.ArrayMap<K, V> {}
