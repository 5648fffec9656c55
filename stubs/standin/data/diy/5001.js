{"d": {"name": "Daily Reader", "pn": "com.example.diy.reader", "pvn": "3.0.1", "liu": [], "desc": "A light news reader.", "cat": "News", "author": "Reader Labs", "last_edit": "2026-11-30"}}
