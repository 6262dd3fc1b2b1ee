/*
 * Holds one-constant enums for the TR build: a game id, a client id and a key suffix, each read
 * through its public final value field.
 */
package com.syvitia.pokerdeluxe;

public abstract class ConfigMain
{
    public enum GameId
    {
        TR(1011259902);

        public final int value;

        GameId(int value)
        {
            this.value = value;
        }
    }

    public enum ClientId
    {
        TR(1);

        public final int value;

        ClientId(int value)
        {
            this.value = value;
        }
    }

    public enum Key
    {
        TR("_tr");

        public final String value;

        Key(String value)
        {
            this.value = value;
        }
    }
}
