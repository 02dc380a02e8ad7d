package norbevik.www.kdpro.Event;

/*
*切换语言
*/
public class ChangeLanguageEvent {
}
