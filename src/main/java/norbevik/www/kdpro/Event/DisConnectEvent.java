package norbevik.www.kdpro.Event;

/*
*断开连接后发出的event
*/
public class DisConnectEvent {
}
