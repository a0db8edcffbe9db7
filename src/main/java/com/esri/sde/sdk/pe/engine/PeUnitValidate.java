/*
 * Snaps a unit factor or spheroid parameters onto the exact values of a matching table entry, and
 * leaves them unchanged when none matches. PeUnit runs validateAny on each factor after mapping
 * the name through its synonym lists.
 */
package com.esri.sde.sdk.pe.engine;

final class PeUnitValidate {

	static double
validateAngunit(double factor, String aname)
{
   // The first entry that matches by PE_EQ value and by name, or by value alone when aname is
   // null, supplies the exact value.
   int  i;
   for (i = 0; i < PeAngunitTbl.list.length; i++) {
       if (PeMacros.PE_EQ(factor,PeAngunitTbl.list[i].value)) {
           if (aname == null ||
               PeString.equals(aname,PeAngunitTbl.list[i].name)) {
               factor = PeAngunitTbl.list[i].value;
               break;
           }
       }
   }
   return(factor);
}

	static double
validateLinunit(double factor, String lname)
{
   int  i;
   for (i = 0; i < PeLinunitTbl.list.length; i++) {
       if (PeMacros.PE_EQ(factor,PeLinunitTbl.list[i].value)) {
           if ( lname == null ||
               PeString.equals(lname,PeLinunitTbl.list[i].name)) {
               factor = PeLinunitTbl.list[i].value;
               break;
           }
       }
   }
   return(factor);
}

	static double
validateAny(double factor, String uname)
{
   // Both name and value must match. The linear table is checked after the angular one, against
   // the factor as possibly updated.
   int  i;
   for (i = 0; i < PeAngunitTbl.list.length; i++) {
       if (PeMacros.PE_EQ(factor,PeAngunitTbl.list[i].value) &&
           PeString.equals(uname,PeAngunitTbl.list[i].name)) {
           factor = PeAngunitTbl.list[i].value;
           break;
       }
   }
   for (i = 0; i < PeLinunitTbl.list.length; i++) {
       if (PeMacros.PE_EQ(factor,PeLinunitTbl.list[i].value) &&
           PeString.equals(uname,PeLinunitTbl.list[i].name)) {
           factor = PeLinunitTbl.list[i].value;
           break;
       }
   }
   return(factor);
}

	static void
validateSpheroid(String sname, PeDouble axis, PeDouble flat)
{
   final double  axis_eps = 1.862645149230957e-9;
   final double  flat_eps = 3.725290298461914e-9;
   int  i;
   for (i = 0; i < PeSpheroidTbl.list.length; i++) {
       // Only the first entry with this name is tried. Axis and flattening are replaced together,
       // through the PeDouble holders, only when both are within tolerance.
       if (PeString.equals(sname,PeSpheroidTbl.list[i].name)) {
           if (PeMacros.PE_EQ_EPS(axis.val,PeSpheroidTbl.list[i].axis,axis_eps) &&
               PeMacros.PE_EQ_EPS(flat.val,PeSpheroidTbl.list[i].flat,flat_eps)) {
               axis.val = PeSpheroidTbl.list[i].axis;
               flat.val = PeSpheroidTbl.list[i].flat;
           }
           break;
       }
   }
}

	
}
