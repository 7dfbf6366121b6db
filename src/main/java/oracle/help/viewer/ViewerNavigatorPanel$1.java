package oracle.help.viewer;

/*SYNTHETIC*/ class ViewerNavigatorPanel$1
{
}
