/*
 * Eight no-result methods; a is overloaded, taking a b_2 or an int.
 */
package com.google.android.gms.ads.t;

public interface d {
  void O();

  void a(b_2 item);

  void j();

  void M();

  void U();

  void a(int i);

  void i();

  void P();
}
