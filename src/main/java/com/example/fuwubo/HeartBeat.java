/*
 * Smack packet whose XML form is a single space character.
 */
package com.example.fuwubo;

import org.jivesoftware.smack.packet.Packet;

public class HeartBeat extends Packet {
 
  @Override
  public String toXML() {
    return " ";
  }
  
  

}
