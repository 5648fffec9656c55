{"d": {"name": "Street Racer", "pn": "com.example.diy.racer", "pvn": "0.2", "liu": [], "desc": "Race the city streets.", "cat": "Racing", "author": "Fast Games", "last_edit": "2026-11-30"}}
