// Stand-in for the host: Minecraft's ClientPlayerEntity, written from the mod's calls.
package net.minecraft;

/** The client's player: shares the inventory of the server player it is connected as. */
public class class_746 extends class_1657 {
    public final class_3222 connection;

    public class_746(class_3222 connection) {
        super(connection.method_5477().getString(), connection.method_37908(), connection.method_31548());
        this.connection = connection;
    }

    @Override
    public void method_7353(class_2561 message, boolean actionBar) {
        connection.method_7353(message, actionBar);
    }
}
